/*
 * Sets up the ObjectBox store for the SysNotice entity: builder() wraps the serialized model from
 * getModel in a BoxStoreBuilder and registers the SysNotice_ metadata. The entity and property ids
 * declared here must equal those in SysNotice_, which the cursor then uses to write records.
 */
package com.zalterel.payplay.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(SysNotice_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These last-id calls record the highest entity, index and relation ids in use, and the
        // zero index and relation entries declare none of either.
        modelBuilder.lastEntityId(2, 4342027645669326330L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        {
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SysNotice");
            // The last property id, 15, is above every listed property id (the highest is 14), so
            // a new property has to take an id beyond 15.
            entityBuilder.id(2, 4342027645669326330L).lastPropertyId(15, 3594573248089833357L);
            entityBuilder.flags(1);
            // handleTime is the entity's id property here, matching SysNotice_, where it is marked
            // as the id and read back by the cursor.
            entityBuilder.property("handleTime", 6).id(12, 4866946844061491994L).flags(129);
            entityBuilder.property("type", 5).id(2, 8727695086622273612L).flags(4);
            entityBuilder.property("title", 9).id(3, 8566127558959477463L);
            entityBuilder.property("content", 9).id(4, 5859476765163907273L);
            entityBuilder.property("img", 9).id(5, 3499783209919861519L);
            entityBuilder.property("href", 9).id(6, 1466868611765123476L);
            entityBuilder.property("hrefsrc", 9).id(7, 8340160231213324347L);
            entityBuilder.property("ugroup", 9).id(8, 5583934950068265596L);
            entityBuilder.property("client", 5).id(9, 3420698624965937728L).flags(4);
            entityBuilder.property("gender", 9).id(10, 6073393309871839380L);
            entityBuilder.property("status", 9).id(11, 5784911112163179222L);
            entityBuilder.property("isRead", 1).id(14, 9023019632039840267L).flags(4);
            entityBuilder.entityDone();

        }
        return modelBuilder.build();
    }
}
