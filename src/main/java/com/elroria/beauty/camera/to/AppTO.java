/*
 * One app entry. toString returns the name that list rows show.
 */
package com.elroria.beauty.camera.to;

public class AppTO {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
