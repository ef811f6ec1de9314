package com.obrivia.gnulinuxfree.services;

/**
 * One row of the services list: the server's name, its status text and whether it runs.
 */
public class Services {

    private int imagen;
    private String empName;
    private String number;
    private boolean selected;

    public Services(int imagen, String empName, String number, Boolean selected) {
        this.imagen = imagen;
        this.empName = empName;
        this.number = number;
        this.selected = selected;
    }

    public int getImagen() {
        return imagen;
    }

    public String getEmpName() {
        return empName;
    }

    public String getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
