/*
 * Thin singleton facade over greenrobot's default EventBus, so every subscriber and poster here
 * shares that one bus. The post overloads build an EventAction from a type and up to two payloads,
 * then route it through post(EventAction). postSticky sends an event that the bus retains for
 * subscribers that register later.
 */
package com.bratezo.patient.framwork.eventbus;

import de.greenrobot.event.EventBus;

public class EventBusManager {

    private static volatile EventBusManager instance;

    private EventBusManager(){

    }

    public static EventBusManager getInstance(){
        if(instance == null){
            synchronized (EventBusManager.class){
                instance = new EventBusManager();
            }
        }

        return instance;
    }

    public void register(Object subscriber){
        // Checking isRegistered first lets callers register more than once, where a second direct
        // registration on the bus would be rejected.
        if(!EventBus.getDefault().isRegistered(subscriber)){
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber){
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(EventAction event){
        EventBus.getDefault().post(event);
    }

    public void post(EventType type){
        EventAction message = new EventAction(type);
        post(message);
    }

    public void post(EventType type, Object data1){
        EventAction message = new EventAction(type);
        message.data1 = data1;
        post(message);
    }

    public void post(EventType type, Object data1, Object data2){
        EventAction message = new EventAction(type);
        message.data1 = data1;
        message.data2 = data2;
        post(message);
    }

    public void postSticky(EventAction event){
        EventBus.getDefault().postSticky(event);
    }

}
