/*
 * Holds a package's name and description as two strings with plain getters and setters; both stay
 * null until set.
 */
package com.obrivia.gnulinuxfree.synaptics;

/**
 * One package of the list: its name and description.
 */
public class Activity_Apt_Values {

    private String Nombre;
    private String Descripcion;

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }
}
