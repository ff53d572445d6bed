/*
 * Client builder registered through Api.AbstractClientBuilder. buildClient receives the context,
 * looper, settings and connection callbacks, and treats the options object as ClientOptions.
 */
package client;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiConnection;

import clients.ClientImpl;

import common.ClientSettings;

final class ClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions, ApiConnection.ConnectionCallbacks callbacks, ApiConnection.OnConnectionFailedListener failedListener) {
        // Options of any other type make this cast throw ClassCastException.
        ClientOptions clientOptions = (ClientOptions) apiOptions;
        int i = ClientImpl.API_LEVEL;
        throw null;
    }
}
