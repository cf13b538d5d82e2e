// Stand-in for KJFrame's org.kymjs.kjframe.ui.AnnotateUtil.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.lang.reflect.Field;

/** Fills {@link BindView} and {@link BindData} fields by reflection. */
public class AnnotateUtil {

    /** Binds the activity's @BindView fields from its content and its @BindData fields from its intent extras. */
    @SuppressWarnings("deprecation")
    public static void initBindView(Activity activity) {
        Intent intent = activity.getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        for (Class<?> cls = activity.getClass(); isAppClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    bindField(activity, field, bindView, activity.findViewById(bindView.id()));
                }
                BindData bindData = field.getAnnotation(BindData.class);
                if (bindData != null && extras != null) {
                    bindExtra(activity, field, extras.get(bindData.key()));
                }
            }
        }
    }

    /** Binds the holder's @BindView fields to views found in root. */
    public static void initBindView(Object holder, View root) {
        for (Class<?> cls = holder.getClass(); isAppClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    bindField(holder, field, bindView, root == null ? null : root.findViewById(bindView.id()));
                }
            }
        }
    }

    private static boolean isAppClass(Class<?> cls) {
        if (cls == null || cls == Object.class) {
            return false;
        }
        String name = cls.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static void bindField(Object target, Field field, BindView bindView, View view) {
        if (view == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("@BindView cannot set " + field + " to " + view.getClass().getName(), e);
        }
        if (bindView.click() && target instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) target);
        }
    }

    private static void bindExtra(Object target, Field field, Object value) {
        if (value == null) {
            return;
        }
        Class<?> type = field.getType();
        Object converted;
        try {
            if (type == String.class) {
                converted = String.valueOf(value);
            } else if (type == int.class || type == Integer.class) {
                converted = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
            } else if (type == long.class || type == Long.class) {
                converted = value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
            } else if (type == double.class || type == Double.class) {
                converted = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
            } else if (type == boolean.class || type == Boolean.class) {
                converted = value instanceof Boolean ? value : Boolean.parseBoolean(value.toString().trim());
            } else if (type.isInstance(value)) {
                converted = value;
            } else {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(target, converted);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("@BindData cannot set " + field, e);
        }
    }
}
