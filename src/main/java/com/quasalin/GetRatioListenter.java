// Receives the aspect ratio (width / height) of the screenshot about to be shared.
package com.quasalin;

public interface GetRatioListenter {
    void setstRatio(float ratio);
}
