package com.neusoft.saca.cloudpush.sdk.util;

import android.support.v4.content.FileProvider;

/**
 * The SDK's own FileProvider (authority PACKAGE.cloudpush.fileprovider), a class apart so that it
 * sits beside the host app's FileProvider in one manifest.
 */
public class CloudPushFileProvider extends FileProvider {
}
