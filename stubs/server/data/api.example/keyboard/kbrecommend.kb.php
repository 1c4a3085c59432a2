{
 "timeStamp": "1700000200",
 "data": [
  {
   "themeId": 100,
   "themeName": "Blue Theme",
   "themePkgName": "com.ikeyboard.theme.blue",
   "themeAuthName": "Hermes Studio",
   "themeSize": "1.0MB",
   "themeDesc": "A blue keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/blue_icon.png",
   "priority": 0,
   "previewImgs": [
    "http://img.appserver.example/themes/blue_preview1.png",
    "http://img.appserver.example/themes/blue_preview2.png"
   ],
   "type": "scroll",
   "kbRecommendPic": "http://img.appserver.example/themes/blue_banner.png"
  },
  {
   "themeId": 101,
   "themeName": "Red Theme",
   "themePkgName": "com.ikeyboard.theme.red",
   "themeAuthName": "Hermes Studio",
   "themeSize": "2.1MB",
   "themeDesc": "A red keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/red_icon.png",
   "priority": 1,
   "previewImgs": [
    "http://img.appserver.example/themes/red_preview1.png",
    "http://img.appserver.example/themes/red_preview2.png"
   ],
   "type": "scroll",
   "kbRecommendPic": "http://img.appserver.example/themes/red_banner.png"
  },
  {
   "themeId": 102,
   "themeName": "Green Theme",
   "themePkgName": "com.ikeyboard.theme.green",
   "themeAuthName": "Hermes Studio",
   "themeSize": "3.2MB",
   "themeDesc": "A green keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/green_icon.png",
   "priority": 2,
   "previewImgs": [
    "http://img.appserver.example/themes/green_preview1.png",
    "http://img.appserver.example/themes/green_preview2.png"
   ],
   "type": "new",
   "kbRecommendPic": "http://img.appserver.example/themes/green_banner.png"
  },
  {
   "themeId": 103,
   "themeName": "Gold Theme",
   "themePkgName": "com.ikeyboard.theme.gold",
   "themeAuthName": "Hermes Studio",
   "themeSize": "1.3MB",
   "themeDesc": "A gold keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/gold_icon.png",
   "priority": 3,
   "previewImgs": [
    "http://img.appserver.example/themes/gold_preview1.png",
    "http://img.appserver.example/themes/gold_preview2.png"
   ],
   "type": "hot",
   "kbRecommendPic": "http://img.appserver.example/themes/gold_banner.png"
  },
  {
   "themeId": 104,
   "themeName": "Night Theme",
   "themePkgName": "com.ikeyboard.theme.night",
   "themeAuthName": "Hermes Studio",
   "themeSize": "2.4MB",
   "themeDesc": "A night keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/night_icon.png",
   "priority": 4,
   "previewImgs": [
    "http://img.appserver.example/themes/night_preview1.png",
    "http://img.appserver.example/themes/night_preview2.png"
   ],
   "type": "default",
   "kbRecommendPic": "http://img.appserver.example/themes/night_banner.png"
  },
  {
   "themeId": 105,
   "themeName": "Pink Theme",
   "themePkgName": "com.ikeyboard.theme.pink",
   "themeAuthName": "Hermes Studio",
   "themeSize": "3.5MB",
   "themeDesc": "A pink keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/pink_icon.png",
   "priority": 5,
   "previewImgs": [
    "http://img.appserver.example/themes/pink_preview1.png",
    "http://img.appserver.example/themes/pink_preview2.png"
   ],
   "type": "new",
   "kbRecommendPic": "http://img.appserver.example/themes/pink_banner.png"
  },
  {
   "themeId": 106,
   "themeName": "Ocean Theme",
   "themePkgName": "com.ikeyboard.theme.ocean",
   "themeAuthName": "Hermes Studio",
   "themeSize": "1.6MB",
   "themeDesc": "A ocean keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/ocean_icon.png",
   "priority": 6,
   "previewImgs": [
    "http://img.appserver.example/themes/ocean_preview1.png",
    "http://img.appserver.example/themes/ocean_preview2.png"
   ],
   "type": "default",
   "kbRecommendPic": "http://img.appserver.example/themes/ocean_banner.png"
  }
 ]
}