/*
 * Serializable bean for one photo specification row: an integer id plus nine text columns.
 * PhotoDAO builds it with the empty constructor and fills it through the setters, one instance per
 * cursor row. Sizes and resolutions stay as the text the database holds and are not parsed into
 * numbers here.
 */
package com.cx.tool.bean;

import java.io.Serializable;

/**
 * ID photo specification
 */
public class PhotoInfo implements Serializable {

    /**
     * Integer row key read from the id column; it stays 0 when an instance is built by the empty
     * constructor and never set.
     */
    private int id;
    /**
     * Every string field is read with getString, so a NULL column arrives as null and is kept as
     * null.
     */
    private String specification_title;
    private String pixel_size;
    private String print_size;
    private String file_size;
    private String resolution;
    private String background;
    private String more_information;
    /**
     * selectByType matches this field exactly, and selectBySomeTip matches it by substring first.
     */
    private String photo_type;
    /**
     * Held as text, unlike the integer id.
     */
    private String spec_id;


    /**
     * PhotoDAO uses this constructor and then sets every field through the setters.
     */
    public PhotoInfo() {
    }

    /**
     * Assigns all ten fields in parameter order; nine arguments share the String type, so swapping
     * two of them still compiles and silently mixes up fields.
     */
    public PhotoInfo(int id,
                     String specification_title,
                     String pixel_size,
                     String print_size,
                     String file_size,
                     String resolution,
                     String background,
                     String more_information,
                     String photo_type,
                     String spec_id) {
        this.id = id;
        this.specification_title = specification_title;
        this.pixel_size = pixel_size;
        this.print_size = print_size;
        this.file_size = file_size;
        this.resolution = resolution;
        this.background = background;
        this.more_information = more_information;
        this.photo_type = photo_type;
        this.spec_id = spec_id;
    }

    /**
     * Accessor names keep the underscores of the column names that PhotoDAO reads from the cursor.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpecification_title() {
        return specification_title;
    }

    public void setSpecification_title(String specification_title) {
        this.specification_title = specification_title;
    }

    public String getPixel_size() {
        return pixel_size;
    }

    public void setPixel_size(String pixel_size) {
        this.pixel_size = pixel_size;
    }

    public String getPrint_size() {
        return print_size;
    }

    public void setPrint_size(String print_size) {
        this.print_size = print_size;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getMore_information() {
        return more_information;
    }

    public void setMore_information(String more_information) {
        this.more_information = more_information;
    }

    public String getPhoto_type() {
        return photo_type;
    }

    public void setPhoto_type(String photo_type) {
        this.photo_type = photo_type;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in quotes, so a null prints as 'null' and an empty value
        // prints as ''.
        return "PhotoInfo{" +
                "id=" + id +
                ", specification_title='" + specification_title + '\'' +
                ", pixel_size='" + pixel_size + '\'' +
                ", print_size='" + print_size + '\'' +
                ", file_size='" + file_size + '\'' +
                ", resolution='" + resolution + '\'' +
                ", background='" + background + '\'' +
                ", more_information='" + more_information + '\'' +
                ", photo_type='" + photo_type + '\'' +
                ", spec_id='" + spec_id + '\'' +
                '}';
    }
}
