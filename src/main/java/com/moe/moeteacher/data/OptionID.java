package com.moe.moeteacher.data;

/**
 * 组合联类选项的 ID，比如阶段，年级，班级等。
 */
public enum OptionID {
    EDU_SYSTEM, // 教育系统
    STAGE, // 阶段
    GRADE, // 年级
    CLASS, // 班级
    TERM, // 学期
    SUBJECT, // 科目
    EXAM // 考试
}
