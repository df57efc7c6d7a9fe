// Stand-in for the auto image slider's SliderAnimations: every page change is a plain slide.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /**
     * Only this value exists here; the library's enum offers many transforms.
     */
    SIMPLETRANSFORMATION
}
