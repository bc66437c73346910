/*
 * Holds a message text with its MsxBox_CNTR.MsgType; the empty constructor leaves both null.
 */
package com.md.dev.rawiapp.libs;

public class IntermediateMessage {

    public  String Msg;

    public MsxBox_CNTR.MsgType MT;

    public IntermediateMessage(String msg, MsxBox_CNTR.MsgType MT) {
        Msg = msg;
        this.MT = MT;

    }

    public IntermediateMessage() {
    }
}
