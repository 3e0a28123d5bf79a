/*
 * Static helpers that format random UUIDs from java.util.UUID as lowercase, uppercase or
 * hyphen-free strings, one at a time or in a batch.
 */
package com.elravik.freekey.network;

import java.util.UUID;

public class UUIDGenerator {
    /**
     * 生成单个UUID（小写带横线，标准格式）
     * @return 标准格式UUID字符串（如：3d9b755b-1f3b-4b8a-8e2a-7d6f1b8c9e0d）
     */
    public static String generateUUID() {
        // 调用系统API生成UUID，转小写+保留横线
        return UUID.randomUUID().toString().toLowerCase();
    }
    /**
     * Gives the same 36-character layout as generateUUID, with the hex letters in uppercase.
     */
    public static String generateUUIDUpperCase() {
        return UUID.randomUUID().toString().toUpperCase();
    }
    /**
     * 生成无横线UUID
     * @return 无横线UUID（如：3d9b755b1f3b4b8a8e2a7d6f1b8c9e0d）
     */
    public static String generateUUIDWithoutHyphens() {
        // Removing the four hyphens leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().toLowerCase().replace("-", "");
    }

    /**
     * 批量生成UUID
     * @param count 生成数量
     * @return UUID数组
     */
    public static String[] generateUUIDs(int count) {
        // Returns an empty array for zero or negative counts, where new String[count] would throw
        // NegativeArraySizeException for a negative count.
        if (count <= 0) {
            return new String[0];
        }
        String[] uuids = new String[count];
        for (int i = 0; i < count; i++) {
            uuids[i] = generateUUID();
        }
        return uuids;
    }
}
