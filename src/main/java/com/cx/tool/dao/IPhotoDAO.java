/*
 * Query contract returning photo specifications from a named table, either by type or by search
 * text.
 */
package com.cx.tool.dao;

import com.cx.tool.bean.PhotoInfo;

import java.util.List;

public interface IPhotoDAO {


    List<PhotoInfo> selectByType(String tableName, String photoType);

    List<PhotoInfo> selectBySomeTip(String tableName, String photoTip);

}
