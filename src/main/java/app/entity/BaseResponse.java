/*
 * The server's response envelope: a status code, a message and a typed payload, where code 200
 * counts as success.
 */
package app.entity;

public class BaseResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
