/*
 * Reads photo specification rows from the connection supplied by DBManager into PhotoInfo lists.
 * selectByType matches photo_type exactly. selectBySomeTip tries a substring match on photo_type,
 * pixel_size, print_size, file_size and specification_title in that order, and maps every row of
 * the first query that finds anything. Both methods copy each column by name into a new PhotoInfo
 * and close the cursor before returning.
 */
package com.cx.tool.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cx.tool.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implement the operation class of the interface
 */
public class PhotoDAO implements IPhotoDAO {


    /**
     * Taken once at construction, and both queries run on it.
     */
    private final SQLiteDatabase sqLiteDatabase;

    public PhotoDAO() {
        sqLiteDatabase = DBManager.getInstance().getConnect();
    }

    /**
     * Query the specifications of the given photo type
     */
    @Override
    public List<PhotoInfo> selectByType(String tableName, String photoType) {

        List<PhotoInfo> infoList = new ArrayList<>();

        // The table name is joined into the SQL text while the type is bound as a parameter, so
        // tableName must name a table that has these columns.
        String sql = "select * from " + tableName + " where photo_type = ?";

        // String.valueOf turns a null type into the text null, so a null argument matches only
        // rows whose photo_type is that literal text.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(photoType)});
        // Returns an empty list, not null, when no row matches.
        while (cursor.moveToNext()) {

            PhotoInfo info = new PhotoInfo();
//                获取数据的索引
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            info.setId(id);
            String specification_title = cursor.getString(cursor.getColumnIndex("specification_title"));
            info.setSpecification_title(specification_title);
            String pixel_size = cursor.getString(cursor.getColumnIndex("pixel_size"));
            info.setPixel_size(pixel_size);
            String print_size = cursor.getString(cursor.getColumnIndex("print_size"));
            info.setPrint_size(print_size);
            String file_size = cursor.getString(cursor.getColumnIndex("file_size"));
            info.setFile_size(file_size);
            String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
            info.setResolution(resolution);
            String background = cursor.getString(cursor.getColumnIndex("background"));
            info.setBackground(background);
            String more_information = cursor.getString(cursor.getColumnIndex("more_information"));
            info.setMore_information(more_information);
            String photo_type = cursor.getString(cursor.getColumnIndex("photo_type"));
            info.setPhoto_type(photo_type);
            String spec_id = cursor.getString(cursor.getColumnIndex("spec_id"));
            info.setSpec_id(spec_id);
            infoList.add(info);
        }
        cursor.close();

        return infoList;
    }

    /**
     * Failing to specify the style keyword, the image with the specified size will be found
     *
     */
    @Override
    public List<PhotoInfo> selectBySomeTip(String tableName, String photoTip) {

        List<PhotoInfo> infoList = new ArrayList<>();
        // Wraps the text in % wildcards for LIKE; for example, 35 becomes %35% and matches any
        // value containing 35. The same pattern is reused by every fallback query, and SQLite LIKE
        // ignores ASCII case.
        String[] args = new String[]{"%" + photoTip + "%"};

        String sql = "select * from " + tableName + " where photo_type like ?";

        Cursor cursor = sqLiteDatabase.rawQuery(sql, args);


        // moveToNext here only probes for a first row; the cursor is rewound before the rows are
        // mapped.
        if (cursor.moveToNext()) {
//               假如有   全部显示
        } else {
//            没找到再根据像素大小寻找
            sql = "select * from " + tableName + " where pixel_size like ?";
            cursor = sqLiteDatabase.rawQuery(sql, args);
            if (cursor.moveToNext()) {
//               假如有   全部显示
            } else {
//            没找到再根据打印尺寸寻找
                sql = "select * from " + tableName + " where print_size like ?";
                cursor = sqLiteDatabase.rawQuery(sql, args);
                if (cursor.moveToNext()) {
//               假如有   全部显示
                } else {
//            没找到再根据文件大小寻找
                    sql = "select * from " + tableName + " where file_size like ?";
                    cursor = sqLiteDatabase.rawQuery(sql, args);
                    if (cursor.moveToNext()) {
//               假如有   全部显示
                    } else {
//            再根据标题寻找
                        sql = "select * from " + tableName + " where specification_title like ?";
                        cursor = sqLiteDatabase.rawQuery(sql, args);
                        if (cursor.moveToNext()) {
//               假如有   全部显示
                        } else {
                            // Returns null rather than an empty list when none of the five columns
                            // matches, unlike selectByType, so callers must check for null.
                            return null;
                        }
                    }
                }
            }
        }
//        如果找到  全部遍历显示
        cursor.moveToPosition(-1);
        // Reads every row of the first query that matched; rows that would match later columns are
        // never merged in.
        while (cursor.moveToNext()) {
            PhotoInfo info = new PhotoInfo();

//                获取数据的索引
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            info.setId(id);

            String specification_title = cursor.getString(cursor.getColumnIndex("specification_title"));
            info.setSpecification_title(specification_title);

            String pixel_size = cursor.getString(cursor.getColumnIndex("pixel_size"));
            info.setPixel_size(pixel_size);

            String print_size = cursor.getString(cursor.getColumnIndex("print_size"));
            info.setPrint_size(print_size);

            String file_size = cursor.getString(cursor.getColumnIndex("file_size"));
            info.setFile_size(file_size);

            String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
            info.setResolution(resolution);

            String background = cursor.getString(cursor.getColumnIndex("background"));
            info.setBackground(background);

            String more_information = cursor.getString(cursor.getColumnIndex("more_information"));
            info.setMore_information(more_information);

            String photo_type = cursor.getString(cursor.getColumnIndex("photo_type"));
            info.setPhoto_type(photo_type);

            String spec_id = cursor.getString(cursor.getColumnIndex("spec_id"));
            info.setSpec_id(spec_id);
            infoList.add(info);
        }
        cursor.close();

        return infoList;
    }


    /**
     * Closes the connection obtained in the constructor, after which neither query can run on this
     * instance.
     */
    public void closeDao() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }
}
