/*
 * Describes the SysNotice entity to ObjectBox: its name, entity id, class, cursor factory, id
 * getter and one Property per field. Each Property gets this instance, its position in
 * __ALL_PROPERTIES, the property id from MyObjectBox's model, the Java type and the name, and
 * handleTime is also flagged as the id. SysNoticeCursor copies its property ids from here, and
 * MyObjectBox registers __INSTANCE with the store builder.
 */
package com.zalterel.payplay.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SysNotice_ implements EntityInfo<SysNotice> {
    public static final String __DB_NAME = "SysNotice";

    /**
     * Must equal the entity id 2 given in MyObjectBox's model.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "SysNotice";

    public static final Class<SysNotice> __ENTITY_CLASS = SysNotice.class;


    public static final CursorFactory<SysNotice> __CURSOR_FACTORY = new SysNoticeCursor.Factory();


    @Internal
    static final SysNoticeIdGetter __ID_GETTER = new SysNoticeIdGetter();


    @Override
    public Class<SysNotice> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }


    @Override
    public CursorFactory<SysNotice> getCursorFactory() {
        return __CURSOR_FACTORY;
    }


    /**
     * Declared before the properties because each Property constructor receives __INSTANCE, and if
     * it were placed after them, static initialization would pass null.
     */
    public final static SysNotice_ __INSTANCE = new SysNotice_();

    public final static Property<SysNotice> handleTime = new Property<>(__INSTANCE, 0, 12, Long.TYPE, "handleTime", true, "handleTime");

    /**
     * The third argument must equal the id given for the same name in MyObjectBox, for example 14
     * for isRead in both.
     */
    public final static Property<SysNotice> type = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "type");

    public final static Property<SysNotice> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    public final static Property<SysNotice> content = new Property<>(__INSTANCE, 3, 4, String.class, "content");

    public final static Property<SysNotice> img = new Property<>(__INSTANCE, 4, 5, String.class, "img");

    public final static Property<SysNotice> href = new Property<>(__INSTANCE, 5, 6, String.class, "href");

    public final static Property<SysNotice> hrefsrc = new Property<>(__INSTANCE, 6, 7, String.class, "hrefsrc");

    public final static Property<SysNotice> ugroup = new Property<>(__INSTANCE, 7, 8, String.class, "ugroup");

    public final static Property<SysNotice> client = new Property<>(__INSTANCE, 8, 9, Integer.TYPE, "client");

    public final static Property<SysNotice> gender = new Property<>(__INSTANCE, 9, 10, String.class, "gender");

    public final static Property<SysNotice> status = new Property<>(__INSTANCE, 10, 11, String.class, "status");

    public final static Property<SysNotice> isRead = new Property<>(__INSTANCE, 11, 14, Boolean.TYPE, "isRead");

    /**
     * Entries follow the ordinal positions 0 to 11 and are declared after every property, since an
     * earlier declaration would fill the array with nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<SysNotice>[] __ALL_PROPERTIES = new Property[]{
        handleTime,
        type,
        title,
        content,
        img,
        href,
        hrefsrc,
        ugroup,
        client,
        gender,
        status,
        isRead
    };

    /**
     * handleTime serves as the id property, so getIdProperty and SysNoticeIdGetter both resolve to
     * it.
     */
    public final static Property<SysNotice> __ID_PROPERTY = handleTime;

    @Override
    public Property<SysNotice>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SysNotice> getIdProperty() {
        return __ID_PROPERTY;
    }


    @Override
    public String getDbName() {
        return __DB_NAME;
    }


    @Override
    public IdGetter<SysNotice> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    final static class SysNoticeIdGetter implements IdGetter<SysNotice> {
        @Override
        public long getId(SysNotice object) {
            return object.handleTime;
        }
    }

}
