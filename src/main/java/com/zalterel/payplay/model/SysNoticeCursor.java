/*
 * Writes SysNotice objects through an ObjectBox cursor. Property ids are copied once from
 * SysNotice_ into static fields. put sends the eight string properties in two batches of four,
 * then the id with the three numeric properties in a final call; the first and complete flags make
 * the store treat the three calls as one record. The Factory lets SysNotice_ create cursors, and
 * getId reads the id through SysNotice_'s id getter.
 */
package com.zalterel.payplay.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class SysNoticeCursor extends Cursor<SysNotice> {
    private static final SysNotice_.SysNoticeIdGetter ID_GETTER = SysNotice_.__ID_GETTER;


    private final static int __ID_type = SysNotice_.type.id;
    private final static int __ID_title = SysNotice_.title.id;
    private final static int __ID_content = SysNotice_.content.id;
    private final static int __ID_img = SysNotice_.img.id;
    private final static int __ID_href = SysNotice_.href.id;
    private final static int __ID_hrefsrc = SysNotice_.hrefsrc.id;
    private final static int __ID_ugroup = SysNotice_.ugroup.id;
    private final static int __ID_client = SysNotice_.client.id;
    private final static int __ID_gender = SysNotice_.gender.id;
    private final static int __ID_status = SysNotice_.status.id;
    private final static int __ID_isRead = SysNotice_.isRead.id;


    public SysNoticeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SysNotice_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SysNotice entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SysNotice entity) {
        String title = entity.title;
        // A null string gets property id 0, which leaves that property out of the record instead
        // of writing it.
        int __id3 = title != null ? __ID_title : 0;
        String content = entity.content;
        int __id4 = content != null ? __ID_content : 0;
        String img = entity.img;
        int __id5 = img != null ? __ID_img : 0;
        String href = entity.href;
        int __id6 = href != null ? __ID_href : 0;


        // This call has to come first because it carries PUT_FLAG_FIRST, and the calls below add
        // to the same record.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id3, title, __id4, content, __id5, img, __id6, href);

        String hrefsrc = entity.hrefsrc;
        int __id7 = hrefsrc != null ? __ID_hrefsrc : 0;
        String ugroup = entity.ugroup;
        int __id8 = ugroup != null ? __ID_ugroup : 0;
        String gender = entity.gender;
        int __id10 = gender != null ? __ID_gender : 0;
        String status = entity.status;
        int __id11 = status != null ? __ID_status : 0;

        collect400000(cursor, 0, 0, __id7, hrefsrc, __id8, ugroup, __id10, gender, __id11, status);


        // handleTime is passed as the object id, and the store assigns a new one when it is 0. The
        // returned id is written back so the object can be found again. isRead goes in as 1 or 0,
        // and the trailing zero pairs fill unused slots.
        long __assignedId = collect004000(cursor, entity.handleTime, PUT_FLAG_COMPLETE,
                __ID_type, entity.type, __ID_client, entity.client,
                __ID_isRead, entity.isRead() ? 1L : 0L, 0, 0);
        entity.handleTime = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<SysNotice> {
        @Override
        public Cursor<SysNotice> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SysNoticeCursor(tx, cursor, boxStore);
        }
    }
}
