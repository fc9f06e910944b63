package com.rentavan.charts;

import java.text.DecimalFormat;

/**
 * Number format that caches the last formatted text and only formats again
 * when the value or the number of fraction digits has changed.
 * 
 */
class CachedDecimalFormat extends DecimalFormat {
    /**
     * Caches the last text so the same value and digit count are not formatted twice.
     */
    private static final long serialVersionUID = 5745069603170376668L;
    private String cachedText;
    private double valueToFormat;
    private int scaleDigits;
    private double cachedValue;
    private int mMinFractionDigits;
    private int cachedMinFractionDigits;
    
    public CachedDecimalFormat() {
        super();
        
        mMinFractionDigits = -1;
        // Starts with digits at -1, which differs from the cached 0, so the first formatValue call
        // always formats.
        valueToFormat = -1;
    }
    
    String formatValue() {
        // We want to know if either the value has changed or required number of digits
        if ((valueToFormat != cachedValue) || (mMinFractionDigits != cachedMinFractionDigits)) {
            cachedText = super.format(valueToFormat);
            cachedValue = valueToFormat;
            cachedMinFractionDigits = mMinFractionDigits;
        }
        
        return cachedText;
    }
    
    void setScale(int scaleDigits) {
        if (scaleDigits != this.scaleDigits) {
            this.scaleDigits = scaleDigits;
            // A scale change sets the value to -(10^scaleDigits). With 3 digits that is -1000.
            valueToFormat = -Math.pow(10, scaleDigits);
        }
    }
    
    /**
     * Update minimum fraction digits.
     * @param minFractionDigits minimum fraction digits
     * @return true if the value changed, else false
     */
    boolean updateFractionDigits(int minFractionDigits) {
        boolean updated = false;
        if (minFractionDigits != mMinFractionDigits) {
            mMinFractionDigits = minFractionDigits;
            super.setMinimumFractionDigits(minFractionDigits);
            // Allows up to two more fraction digits than the minimum. A minimum of 1 allows at
            // most 3.
            super.setMaximumFractionDigits(mMinFractionDigits + 2);
            updated = true;
        }
        return updated;
    }
}
