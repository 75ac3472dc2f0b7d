/*
 * The caller picks T through the parse type. data is null when the message has none.
 */
package cn.sinata.zbdriver.bean;

/**
 * A message of the push connection that carries an object in "data", such as an order offer.
 */
public class PushData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
