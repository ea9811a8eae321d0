/*
 * Serializable holder for one payment request: order ID, key, amount, role name and an optional
 * product description. It is filled by a constructor or by setters and read back through getters.
 * toString builds its text by reflection, so a field appears there only if it has a public getter
 * named after it.
 */
package com.sdk.p.utils.model;

import android.support.annotation.NonNull;

import com.sdk.p.utils.util.BeanUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SYSWPayParameter implements Serializable {

    @NonNull
    private String orderID = "";
    @NonNull
    private String key = "";
    private float money = 0;
    @NonNull
    private String roleName = "";
    private String productDesc = "";

    public SYSWPayParameter() {
    }


    /**
     * Leaves productDesc at its empty default. The NonNull annotations are not checked here, so
     * each value is stored as given.
     */
    public SYSWPayParameter(String orderID, String key, float money, String roleName) {
        this.orderID = orderID;
        this.key = key;
        this.money = money;
        this.roleName = roleName;
    }

    public SYSWPayParameter(String orderID, String key, float money, String roleName, String productDesc) {
        this.orderID = orderID;
        this.key = key;
        this.money = money;
        this.roleName = roleName;
        this.productDesc = productDesc;
    }

    @NonNull
    public String getOrderID() {
        return orderID;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public float getMoney() {
        return money;
    }

    @NonNull
    public String getRoleName() {
        return roleName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setOrderID(@NonNull String orderID) {
        this.orderID = orderID;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setRoleName(@NonNull String roleName) {
        this.roleName = roleName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    @Override
    public String toString() {

        // Builds the string from every field, the subclass's and this class's, that has a
        // matching public getter, e.g. "money" is read via getMoney().
        List<Field> fields = new ArrayList<>();
        // Walks from the runtime class up to, but not including, Object, so fields that a subclass
        // declares are collected along with these five.
        for (Class<?> type = this.getClass(); type != Object.class; type = type.getSuperclass()) {
            fields.addAll(Arrays.asList(type.getDeclaredFields()));
        }
        Field[] field = fields.toArray(new Field[0]);
        int size = field.length;
        // A HashMap, so the order of entries in the resulting string is not fixed.
        Map<String, Object> map = new HashMap<>(size);
        for (int j = 0; j < size; j++) {
            String variableName = field[j].getName();
            Method m = null;
            try {
                // The getter name is built from the field name, e.g. orderID gives getOrderID.
                // getMethod finds only public methods, inherited ones included.
                m = this.getClass().getMethod("get" + BeanUtils.toUpperCaseFirstOne(variableName));
                map.put(variableName, m.invoke(this));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return map.toString();
    }
}
