/*
 * Supplies fixed app metadata to the Titanium runtime through the ITiAppInfo interface. Every
 * getter returns a constant, so changing the app's identity, version or deploy settings means
 * editing the literals here.
 */
package com.brirodex.realestatesearch;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class BrirodexMobileAppInfo implements ITiAppInfo 
{  
  private static final String LCAT = "AppInfo";  
    
  /**
   * The TiApplication passed in by BrirodexMobileApplication is neither stored nor read.
   */
  public BrirodexMobileAppInfo(TiApplication app) 
  {  
  }  
    
  public String getDeployType() 
  {  
   return "production";  
  }  
    
  public String getId() 
  {  
   return "com.brirodex.realestatesearch";  
  }  
    
  public String getName() 
  {  
   return "Example Realty Mobile";  
  }  
    
  public String getVersion() 
  {  
   return "2.30.2";  
  }  
    
  public String getPublisher() 
  {  
   return "Example Realty Mobile";  
  }  
    
  public String getUrl() 
  {  
      return "http://realty.example";  
  }  

  public String getCopyright() 
  {  
   return "2016 by Example Realty";  
  }  
    
  public String getDescription() 
  {  
   return "Example Realty Mobile Real Estate Search";  
  }  
    
  public String getIcon() 
  {  
   return "appicon.png";  
  }  
  
  /**
   * Reports analytics as switched on to any code that reads this info.
   */
  public boolean isAnalyticsEnabled() 
  {  
   return true;  
  }  
  
  public String getGUID() 
  {  
   return "YOUR_APP_GUID";  
  }  
      
  public boolean isFullscreen()   
  {  
   return false;  
  }  
  
  public String getBuildType()  
  {  
   // Unlike the other string getters, this returns an empty string.
   return "";  
  }  
}
