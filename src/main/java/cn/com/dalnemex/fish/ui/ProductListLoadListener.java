/*
 * Error listener for the product list loader that passes only the error code to ErrorHandler and
 * does nothing else on failure.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class ProductListLoadListener implements ErrorListener {

    final ProductListLoader loader;

    ProductListLoadListener(ProductListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        ErrorHandler.handleError(code);
    }
}
