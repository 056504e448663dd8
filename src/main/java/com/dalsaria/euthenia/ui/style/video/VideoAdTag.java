package com.dalsaria.euthenia.ui.style.video;

/**
 * <pre>
 *     desc   : 标记接口
 * </pre>
 */
public interface VideoAdTag {
}
