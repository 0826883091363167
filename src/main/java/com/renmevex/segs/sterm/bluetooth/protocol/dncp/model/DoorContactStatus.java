/*
 * Lists door-contact states, each with a display name and a character code: the digit characters
 * '0', '1' and '2', not the numbers 0 to 2.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

public enum DoorContactStatus {

    CLOSE("关闭门磁",'0'), OFTENCLOSE("常关",'1'), OFTENOPEN("常开",'2');

    private char value;
    private String name;

   DoorContactStatus(String name, char value) {
    this.name = name;
    this.value = value;
   }

    public String getName() {
        return this.name;
    }



    public char getValue() {
        return this.value;
    }

}
