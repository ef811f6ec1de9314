package com.obrivia.gnulinuxfree.services;

/**
 * One row of the services list: the server's name, its status text and whether it runs.
 */
public class Services {

    private int imagen;
    private String name;
    private String status;
    private boolean selected;

    public Services(int imagen, String name, String status, Boolean selected) {
        this.imagen = imagen;
        this.name = name;
        this.status = status;
        this.selected = selected;
    }

    public int getImagen() {
        return imagen;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
