/*
 * Binds a holder object's annotated public fields to views by reflection: each field marked
 * @Initialize or @Click is looked up by name in the given R.id class, found through act's public
 * findViewById(int), and assigned. @Click fields also get the listener. A null act or view, a
 * missing view, or any reflection failure ends the process.
 */
package com.android.base.utils;

import android.view.View;

import com.android.base.annotation.Click;
import com.android.base.annotation.Initialize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Control {
	public static final String Tag="auto find control";
	public static void initialize(String tag, Class<?> RIdCls, Object act, Object view, View.OnClickListener listener){
		if(act==null||view==null){
			LogHelpter.e(Tag, "FindSrc:"+act+"\nViewHandler:"+view);
			System.exit(1);
		}else{
			if(tag==null) {
				tag=act.getClass().getSimpleName();
			}
			try{
				Class<?> actCls=act.getClass();

				Class<?> viewCls=view.getClass();
				Object insObj;
                Method findViewByidMethod = actCls.getMethod("findViewById", int.class);
				// getFields returns only public fields, inherited ones included, so private
				// annotated fields are never bound.
				Field []fields= viewCls.getFields();
				Field field;
				int id;
				Method method;
				for(int i=0;i< fields.length;i++){
					field=fields[i];
					if(field.getAnnotation(Initialize.class)!=null||field.getAnnotation(Click.class)!=null){
						// The field name must equal an R.id constant name; otherwise
						// getDeclaredField throws and the process exits.
						id = RIdCls.getDeclaredField(field.getName()).getInt(null);
						insObj=findViewByidMethod.invoke(act, id);//获取实例对象
						field.setAccessible(true);
						field.set(view,insObj);//set对象
						if(insObj!=null){
							LogHelpter.d(Tag, tag +" initialize>>"+field.getName());
						}else{
							LogHelpter.e(Tag, tag + " initialize fail >>"+field.getName());
							System.exit(1);
						}
						if(field.getAnnotation(Click.class)!=null){
							if(listener!=null){
								Class<?> insCls=insObj.getClass();//实例对象是什么，可能是一个textview,imageview
                                method=insCls.getMethod("setOnClickListener", View.OnClickListener.class);
								if(method!=null){
									method.invoke(insObj, listener);
									LogHelpter.d(Tag, tag +" setOnClickListener>>"+field.getName()+" listener:"+listener.getClass().getSimpleName());
								}
							}else{
								LogHelpter.w(Tag, tag +" setOnClickListener>>"+field.getName()+" listener: null");
							}
						}
					}
				}
			}catch(Exception e){
				LogHelpter.e(Tag, e.getMessage());
				e.printStackTrace();
				System.exit(1);
			}
		}

	}

}
