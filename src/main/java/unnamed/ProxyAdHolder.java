/*
 * Forwards AdDelegate calls to whichever delegate was last set with setDelegate, as one shared
 * instance. getInstance creates that instance lazily under a class lock, checking for null both
 * before and inside the lock. getAdInfo and getContext return null while no delegate is set.
 */
package unnamed;

import com.kwad.sdk.core.response.model.AdInfo;
import android.content.Context;

public class ProxyAdHolder implements AdDelegate {

    private static ProxyAdHolder instance;
    private AdDelegate delegate;

    private ProxyAdHolder(){

    }

    public static ProxyAdHolder getInstance(){
        if (instance==null){
            synchronized (ProxyAdHolder.class){
                if (instance==null){
                    instance = new ProxyAdHolder();
                }
            }
        }
        return instance;
    }

    @Override
    public AdInfo getAdInfo(){
        return delegate==null?null:delegate.getAdInfo();
    }

    public AdDelegate getDelegate(){
        return this.delegate;
    }

    @Override
    public Context getContext(){
        return delegate==null?null:delegate.getContext();
    }

    public void setDelegate(AdDelegate delegate){
        this.delegate = delegate;
    }

}
