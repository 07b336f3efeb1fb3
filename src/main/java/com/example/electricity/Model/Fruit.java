package com.example.electricity.Model;

/**
 * Holds a list item's name, image id, status text and id, fixed at construction since there are no
 * setters.
 */
public class Fruit {
    //设备名字 图片 状态 设备ID
    private String name;
    private int imageId;
    private String status;
    private int id;

    //四个参数
    public Fruit(String name,int imageId,String status,int id){
        this.name=name;
        this.imageId=imageId;
        this.status=status;
        this.id=id;
    }

    public String getName(){
        return name;
    }

    public int getImageId(){

        return imageId;
    }

    public String getStatus(){
        return status;
    }

    public int getId() {
        return id;
    }
}
