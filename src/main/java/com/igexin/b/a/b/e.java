/*
 * Holds a key passed twice through f.a when it is non-null, plus a b handle; f() calls
 * b_4.a(false) if set, nulls all four fields, then calls super.f().
 */
package com.igexin.b.a.b;

public abstract class e extends com.igexin.b.a.d.e{
	public String a_5;
	public b b_4;
	public d d_101;
	public Object c;

	public e( int type , String key , b cancellable ) {
		super( type );
		if ( key != null )
			this.a_5 = a( key );
		this.b_4 = cancellable;
	}
	
	public e( String key , b cancellable ) {
		this(0, key , cancellable);
	}
	
	private String a(String key)
	{
		return f.a(f.a(key));
	}
	
	@Override
	public void f() {
		if (b_4!=null){
			b_4.a(false);
		}
		b_4=null;
		d_101=null;
		c=null;
		a_5=null;
		super.f();
	}
}
