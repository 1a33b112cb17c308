/*
 * Serializable training type with id, name, image and people count behind getters, and total train
 * time, type name and train time as public Strings.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class TrainTypeVo implements Serializable {
    public String totalTrainTime;
    public String trainTypeName;
    public String trainTime;
    private String id;
    private String name;
    private String img;
    private String trainpeoplecount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getTrainpeoplecount() {
        return trainpeoplecount;
    }
}
