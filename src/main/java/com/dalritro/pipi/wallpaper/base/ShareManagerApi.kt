/*
 * Supplies ShareManager's lazy API: creates an IWXAPI from the application context, with an app id
 * from CipherStrings and signature checking off.
 */
package com.dalritro.pipi.wallpaper.base

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication

import unnamed.CipherStrings

object ShareManagerApi : Function0<IWXAPI> {
    override fun invoke(): IWXAPI {
        return WXAPIFactory.createWXAPI(MainApplication.getAppContext(), CipherStrings.decodeText(""), false)
    }
}
