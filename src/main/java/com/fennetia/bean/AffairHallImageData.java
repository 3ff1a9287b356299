package com.fennetia.bean;

/**
 * Answer of get_work_info_picture.
 */
public class AffairHallImageData extends BaseBean {
}
