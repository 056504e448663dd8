package com.dalsaria.euthenia.ad.display.style.list;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.display.process.converter.AdConverter;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;

/**
 * Converter for list ads (recommended apps): loadAdData builds the list, releaseAdData frees it.
 */
public abstract class AdListStyle extends AdConverter {

    protected AdListStyle(RequestVisitor visitor) {
        super(visitor);
    }

    protected abstract AdRequest loadAdData(AdItem adItem) throws Throwable;

    protected abstract void releaseAdData(AdRequest request);

    @Override
    protected AdRequest convert(AdItem item) throws Throwable {
        return loadAdData(item);
    }

    @Override
    protected void release(AdRequest data) {
        releaseAdData(data);
    }
}
