/*
 * Lists the event kinds that setEvent accepts; each one carries a type string equal to its
 * constant name.
 */
package com.priretra.useracqixure.enum_class;

public enum  EventCategory {

    ax_button_pressed("ax_button_pressed"),ax_switch_box("ax_switch_box");

    public String type;

    EventCategory(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }
}
