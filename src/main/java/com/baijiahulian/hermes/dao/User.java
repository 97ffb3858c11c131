package com.baijiahulian.hermes.dao;

import com.baijiahulian.hermes.IMConstants.IMBlackStatus;
import com.baijiahulian.hermes.IMConstants.IMFocusType;
import com.baijiahulian.hermes.IMConstants.IMMessageUserRole;
import com.baijiahulian.hermes.IMConstants.IMOriginType;
import com.baijiahulian.hermes.IMConstants.IMTinyFocus;

import java.util.Date;

/**
 * Entity mapped to table USER: an IM user (teacher, student, institution ...), with the local
 * remark and the follow/black-list state towards the current user.
 */
public class User {

    private Long id;
    private long user_id;
    private String name;
    private String avatar;
    private IMMessageUserRole role;
    private String name_header;
    private String remark_name;
    private String remark_header;
    private IMBlackStatus black_status = IMBlackStatus.Normal;
    private IMOriginType origin_type = IMOriginType.Attention;
    private IMFocusType focus_type = IMFocusType.None;
    private IMTinyFocus tiny_focus = IMTinyFocus.None;
    private Date focus_time;
    private Date fans_time;

    public User() {
    }

    public User(long user_id, String name, String avatar, IMMessageUserRole role) {
        this.user_id = user_id;
        this.name = name;
        this.avatar = avatar;
        this.role = role;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public IMMessageUserRole getRole() {
        return role;
    }

    public void setRole(IMMessageUserRole role) {
        this.role = role;
    }

    public String getName_header() {
        return name_header;
    }

    public void setName_header(String name_header) {
        this.name_header = name_header;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public String getRemark_header() {
        return remark_header;
    }

    public void setRemark_header(String remark_header) {
        this.remark_header = remark_header;
    }

    public IMBlackStatus getBlack_status() {
        return black_status;
    }

    public void setBlack_status(IMBlackStatus black_status) {
        this.black_status = black_status;
    }

    public IMOriginType getOrigin_type() {
        return origin_type;
    }

    public void setOrigin_type(IMOriginType origin_type) {
        this.origin_type = origin_type;
    }

    public IMFocusType getFocus_type() {
        return focus_type;
    }

    public void setFocus_type(IMFocusType focus_type) {
        this.focus_type = focus_type;
    }

    public IMTinyFocus getTiny_focus() {
        return tiny_focus;
    }

    public void setTiny_focus(IMTinyFocus tiny_focus) {
        this.tiny_focus = tiny_focus;
    }

    public Date getFocus_time() {
        return focus_time;
    }

    public void setFocus_time(Date focus_time) {
        this.focus_time = focus_time;
    }

    public Date getFans_time() {
        return fans_time;
    }

    public void setFans_time(Date fans_time) {
        this.fans_time = fans_time;
    }
}
