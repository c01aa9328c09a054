/*
 * Single callback that receives a progress value as a float.
 */
package com.sollefen.security.antivirus.helper;

public interface ProgressListener {
    void onProgress(float progress);
}
