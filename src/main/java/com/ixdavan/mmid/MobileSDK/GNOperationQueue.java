/*
 * Limits GNOperations to three running at once and keeps the rest in a first-in, first-out waiting
 * list. enque starts an operation straight away only while a slot is free and config has no
 * register result pending. Finishing operations go through removeFromQueue, which hands the freed
 * slot to the oldest waiting operation, and both login callbacks drain the waiting list up to the
 * limit.
 */
package com.ixdavan.mmid.MobileSDK;

import java.util.ArrayList;

class GNOperationQueue {
    static final int MAX_OPERATIONS = 3;
    
    GNConfig config;
    ArrayList<GNOperation> waiting;
    ArrayList<GNOperation> executing;

    GNOperationQueue(GNConfig config) {
        this.config = config;
        waiting = new ArrayList<GNOperation>();
        executing = new ArrayList<GNOperation>();
    }
    void enque(GNOperation op) {
        // while a register result is pending, operations wait even if slots are free; the login
        // callbacks start them later.
        if(executing.size() < MAX_OPERATIONS  &&  !config.isRegisterResultPending()) {
            executing.add(op);
            op.executeOperation();
        } else {
            waiting.add(op);            
        }
    }
    void removeFromQueue(GNOperation op) {
        // remove returns true only when op was running, so only then does a slot open for the head
        // of waiting.
        if(executing.remove(op)) {
            if(waiting.size() > 0) {
                GNOperation next = waiting.remove(0);
                executing.add(next);
                next.executeOperation();
            }
        } else {
            waiting.remove(op);                        
        }
    }
    // waiting operations are started even when the login failed
    void webservicesLoginFailed(GNResult error){
       webservicesLoginWorked();
    }
    void webservicesLoginWorked(){
        while(executing.size() < MAX_OPERATIONS  &&  waiting.size() != 0) {
            GNOperation next = waiting.remove(0);
            executing.add(next);
            next.executeOperation();
        }
    }
}
