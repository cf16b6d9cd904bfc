/*
 * Bundles a context and one theme's data with three delete steps, which read them back through
 * their owner field.
 */
package unnamed;

import android.content.Context;

public class ThemeOperationSet {
	Context context;
	Object data;
	public ThemeOperationSet(Context context,Object data){
		this.context = context;
		this.data = data;
	}
    /**
     * Field initializers run before the constructor body, but the actions only keep the owner
     * reference, so they still see context and data when they read them later.
     */
    private ThemeItemView previewDeleteAction = new PreviewDeleteAction(this);
    private ThemeItemView debugDeleteAction = new DebugThemeDeleteAction(this);
    private ThemeItemView themeDeleteAction = new ThemeDeleteAction(this);
    
    public ThemeItemView[] getActions() {
		return new ThemeItemView[] { themeDeleteAction, previewDeleteAction, debugDeleteAction};
	}
    
    public int[] getWeights(){
    	// Returns a new array on each call; the three weights sum to 100.
    	return new int[]{20,50,30};
    }
    
}
