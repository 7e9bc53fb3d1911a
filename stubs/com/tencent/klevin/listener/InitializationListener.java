/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: the answer to the SDK's start. */
package com.tencent.klevin.listener;

public interface InitializationListener {
    void onSuccess();

    void onError(int code, String message);
}
