/*
 * Declares the operations a clip item manager offers: read the current CardLink, clip and clip id;
 * page in more or new items; merge a fetched page into the held link; and remove a stored clip.
 * AbstractClipItemManager implements it and runs the three fetch methods under one lock.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;

import java.io.IOException;

import org.apache.http.HttpException;

public interface ClipItemManagerHandle {

    CardLink getCardLink();

    Clip getClip();

    String getClipId();

    CardLink getMore(int diff,
                     ContentProviderTemplateMethod.ExcuteResult excuteCallback,
                     String next, String inform, AbstractClipItemManager.IClipItemFiler filer) throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException;

    /**
     * getNew and getNewRemote take the same arguments; in AbstractClipItemManager they differ only
     * in loading local-first versus remote-first.
     */
    CardLink getNew(String areaId, int size, ContentProviderTemplateMethod.ExcuteResult excuteCallback, String postTime, String idx, AbstractClipItemManager.IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException;

    CardLink getNewRemote(String areaId, int size, ContentProviderTemplateMethod.ExcuteResult excuteCallback, String postTime, String idx, AbstractClipItemManager.IClipItemFiler filer)
            throws NetworkUnusableException, IOException, GetClipFailedException, DataParserException, HttpException;

    /**
     * isNewCardLink true starts the held link over with the page's headlines and tag infos; false
     * appends the page to what is held.
     */
    CardLink handleCardLink(CardLink cardLink, boolean isNewCardLink);

    /**
     * Failures come back as IOException only; AbstractClipItemManager wraps its HTTP and parser
     * errors into it.
     */
    void removeStoredClip(String op2, String op3, String newImage, String titleLable) throws IOException;
}
