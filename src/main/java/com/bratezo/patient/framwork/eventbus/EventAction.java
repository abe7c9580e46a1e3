/*
 * Wraps one bus event: a type plus two optional payloads that stay null unless a poster sets them.
 */
package com.bratezo.patient.framwork.eventbus;

/**
 * @des 事件的封装类
 */
public class EventAction {

    public EventType type;

    public Object data1;
    public Object data2;

    /**
     * 带一种类型的构造函数
     */
    public EventAction(EventType type){
        this.type = type;
    }

}
