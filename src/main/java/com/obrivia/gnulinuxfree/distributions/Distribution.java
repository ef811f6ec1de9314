package com.obrivia.gnulinuxfree.distributions;

/**
 * One row of the distributions list.
 */
public class Distribution {

    private int Imagen;
    private String TextONEs;
    private String ONEs;
    private String Desktop;
    private String Downloaded;
    private String Status;
    private String Size;

    public int getImagen() {
        return Imagen;
    }

    public void setImagen(int imagen) {
        Imagen = imagen;
    }

    public String getTextONEs() {
        return TextONEs;
    }

    public void setTextONEs(String textONEs) {
        TextONEs = textONEs;
    }

    public String getONEs() {
        return ONEs;
    }

    public void setONEs(String ONEs) {
        this.ONEs = ONEs;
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
