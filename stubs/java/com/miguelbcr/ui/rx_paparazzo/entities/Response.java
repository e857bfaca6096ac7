// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo.entities): the answer of a pick: the UI that
// asked, the data (a file path) and the result code.
package com.miguelbcr.ui.rx_paparazzo.entities;

public class Response<T, D> {
    private final T targetUI;
    private final D data;
    private final int resultCode;

    public Response(T targetUI, D data, int resultCode) {
        this.targetUI = targetUI;
        this.data = data;
        this.resultCode = resultCode;
    }

    public T targetUI() {
        return targetUI;
    }

    public D data() {
        return data;
    }

    public int resultCode() {
        return resultCode;
    }
}
