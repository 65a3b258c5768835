/*
 * Holds a single integer code, readable through the public field or getCode.
 */
package app.permission.dialog;

/**
 * 携带事件码的事件
 */
public class CodeEvent {
    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
