/*
 * Stand-in for ksoap2-android's PropertyInfo: a named value sent as one child element of the call.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
