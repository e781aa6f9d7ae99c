/*
 * Runs a caller-supplied bitmap producer on an I/O thread and relays its results to the same
 * listener on the Android main thread. SenderLis serves as both the producer, through onSend, and
 * the receiver of every stream callback.
 */
package com.cx.conversion.utils;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxJavaUtil<A extends Bitmap> {
    private static final CompositeDisposable mRxEvent = new CompositeDisposable();

    public void rxJavaLoad(SenderLis<A> senderLis) {
        // onSend gets the emitter; items it emits arrive at onNext, and the producer must emit
        // completion or an error itself to end the stream.
        Observable.create(senderLis::onSend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<A>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is not passed on; the listener is only told that
                        // subscription happened.
                        senderLis.onSubscribe();
                    }

                    @Override
                    public void onNext(A bitmap) {
                        senderLis.onNext(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        senderLis.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        senderLis.onComplete();
                    }
                });
    }

    public interface SenderLis<A> {
        void onSend(ObservableEmitter<A> emitter);

        void onSubscribe();

        void onNext(A bms);

        void onComplete();

        void onError(Throwable t);
    }
}
