/*
 * Represents one stored record as eight nullable fields, which DiscernFileBeanDao maps to the
 * DISCERN_FILE_BEAN columns in constructor order.
 */
package com.valrobex.base.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 识别 / 扫描结果记录（表 DISCERN_FILE_BEAN）
 */
@Entity
public class DiscernFileBean {

    @Id
    private Long id;
    /**
     * FileEditDialog treats this name as unique across all records when renaming.
     */
    private String fileName;
    private String discernData;
    private String useType;
    /**
     * May hold several paths joined by "/#/"; FileEditDialog matches a document by any one of
     * them.
     */
    private String filePath;
    /**
     * Stored as text; for folder entries created by FileEditDialog it holds the file count,
     * starting at "0".
     */
    private String lineHe;
    /**
     * The value "dir" marks a folder entry created by FileEditDialog.
     */
    private String discernType;
    private String createTime;

    /**
     * The argument order matches column offsets 0 to 7, which readEntity relies on.
     */
    public DiscernFileBean(Long id, String fileName, String discernData, String useType, String filePath, String lineHe, String discernType, String createTime) {
        this.id = id;
        this.fileName = fileName;
        this.discernData = discernData;
        this.useType = useType;
        this.filePath = filePath;
        this.lineHe = lineHe;
        this.discernType = discernType;
        this.createTime = createTime;
    }

    public DiscernFileBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDiscernData() {
        return this.discernData;
    }

    public void setDiscernData(String discernData) {
        this.discernData = discernData;
    }

    public String getUseType() {
        return this.useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLineHe() {
        return this.lineHe;
    }

    public void setLineHe(String lineHe) {
        this.lineHe = lineHe;
    }

    public String getDiscernType() {
        return this.discernType;
    }

    public void setDiscernType(String discernType) {
        this.discernType = discernType;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
