/*
 * Holds one distribution row as an int and six strings, each read and written through a plain
 * getter and setter with no checks; a new instance holds 0 and nulls until its setters run.
 */
package com.obrivia.gnulinuxfree.distributions;

/**
 * One row of the distributions list.
 */
public class Distribution {

    private int Imagen;
    private String Name;
    private String Description;
    private String Desktop;
    /**
     * Kept as a string like Status, so any yes-or-no meaning is up to the code that fills and
     * reads it.
     */
    private String Downloaded;
    private String Status;
    private String Size;

    public int getImagen() {
        return Imagen;
    }

    public void setImagen(int imagen) {
        Imagen = imagen;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDesktop() {
        return Desktop;
    }

    public void setDesktop(String desktop) {
        Desktop = desktop;
    }

    public String getDownloaded() {
        return Downloaded;
    }

    public void setDownloaded(String downloaded) {
        Downloaded = downloaded;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }
}
