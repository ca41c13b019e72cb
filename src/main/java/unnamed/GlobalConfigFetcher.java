/*
 * Sends two requests with method code 1 to URLs built by decodeString: a JSON report through
 * sendConfigEvent, and a protobuf global-config request through requestGlobalConfigAsync. Both
 * bodies carry the group packages from AppConfig and the report sequence from DeviceInfo2. When
 * AdLoadController2.AdLoadStats reports ready, they also carry its statistics. The protobuf
 * response is converted by AdConfigConverter before it reaches the caller, and errors go straight
 * to the supplied error listener.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigFetcher extends AdSourceBase {
    private static final String RESOURCE_KEY = CipherStrings.decodeText("");

    public GlobalConfigFetcher(Context context) {
        super( context);
    }

    @Override
    public String getSourceName() {
        long startTime = System.currentTimeMillis();
        String result = CipherStrings.decodeText("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665262L) {
            System.out.println( elapsed+"" );
        }
        return result;
    }

    public void sendConfigEvent(RequestCallbacks.ResponseListener<JSONObject> response, RequestCallbacks.ErrorListener errorListener) {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        // The URL combines the channel code, this fetcher's source name and a decoded path, as
        // assembled in decodeString.
        String decodeString = decodeString( CipherStrings.decodeText( "" ) );
        JSONObject jsonObject = null;
        // jsonObject is created before any put. If a put throws JSONException, the exception is
        // swallowed and the request still goes out with the fields already added.
        try {
            jsonObject = new JSONObject();
            jsonObject.put( CipherStrings.decodeText( "" ), AppConfig.getAppConfig( ).getGroupPackages() );
            jsonObject.put( CipherStrings.decodeText( "" ), DeviceInfo2.getInstance( ).getReportSeq() );
            if (AdLoadController2.AdLoadStats.isReady( )) {
                AdLoadController2.AdLoadStats.reportJson( jsonObject );
            }
        } catch (JSONException unused) {
        }
        ((ApiRequest) JsonRequest2.create( AppConfig.getAppContext( ) ).setUrl( decodeString ).setBody( jsonObject ).setResponseListener( response ).setErrorListener( errorListener ).setMethod( 1 ).setRetryPolicy( new RetryPolicy( 10000, 1, 1.0F )).build( )).execute( );
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645665262L) {
            System.out.println( elapsed + "" );
        }
    }

    public void requestGlobalConfigAsync(
         RequestCallbacks.ResponseListener<AdConfig> responseListener,
         RequestCallbacks.ErrorListener errorListener) {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        // Returns after handing the fetch to TaskRunner. The response or error reaches the
        // listeners later, through the request's callbacks.
        TaskRunner.execute( () -> fetchGlobalConfig( responseListener, errorListener ) );
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645665262L) {
            System.out.println( elapsed + "" );
        }
    }

    private void fetchGlobalConfig(
         RequestCallbacks.ResponseListener responseListener,
         RequestCallbacks.ErrorListener errorListener) {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        String decodeString = decodeString( CipherStrings.decodeText( "" ) );
        GlobalConfigBeanPb.Req.Builder supportGroupPackages = GlobalConfigBeanPb.Req.newBuilder( )
                .setOperationCount( (int) DeviceInfo2.getInstance( ).getReportSeq() )
                .setSupportGroupPackages( AppConfig.getAppConfig( ).getGroupPackages() );
        if (AdLoadController2.AdLoadStats.isReady( )) {
            // The statistics are added as custom tags only when AdLoadStats is ready; otherwise
            // the request carries no tag map.
            supportGroupPackages.putAllCustomTagMap( AdLoadController2.AdLoadStats.getCacheStats( ) );
        }
        ((ProtobufRequest) ProtobufRequest.createRequest( AppConfig.getAppContext( ), GlobalConfigBeanPb.Resp.getDefaultInstance( ) )
                .setBody( supportGroupPackages.build( ) )
                .setUrl( decodeString )
                .setMethod( 1 )
                .setResponseListener( resp -> {
                    long getDdApplietsPrepToSingular1 = System.currentTimeMillis( );
                    // A null response listener is tolerated. In that case
                    // AdConfigConverter.convert is not called at all.
                    if (responseListener != null) {
                        responseListener.onResponse( AdConfigConverter.convert( resp ) );
                    }
                    long elapsed1 = System.currentTimeMillis( ) - getDdApplietsPrepToSingular1;
                    if (elapsed1 > 1761645665262L) {
                        System.out.println( elapsed1 + "" );
                    }
                } )
                .setErrorListener( errorListener )
                .setRetryPolicy( new RetryPolicy( 10000, 1, 1.0F ) )
                .build( ))
                .execute( );
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645665262L) {
            System.out.println( elapsed + "" );
        }

    }

    @Override
    public String decodeString(String str) {
        long startTime = System.currentTimeMillis();
        // getSourceName decodes its constant again on every call, so each URL build repeats that
        // decode.
        String result = ConfigReader.buildQueryString(
                ConfigReader.getChannelCode(),
                getSourceName(),
                str);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665262L) {
            System.out.println( elapsed+"" );
        }
        return result;
    }
}
