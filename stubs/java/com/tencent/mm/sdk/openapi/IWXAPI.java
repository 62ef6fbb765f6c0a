/* Stand-in for the WeChat SDK's IWXAPI, which the app names as a field type only. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
