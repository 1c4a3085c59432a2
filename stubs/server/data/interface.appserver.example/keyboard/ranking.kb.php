{
 "timeStamp": "1700000100",
 "data": [
  {
   "themeId": 100,
   "themeName": "Blue Theme",
   "themePkgName": "com.ikeyboard.theme.blue",
   "themeAuthName": "Hermes Studio",
   "themeSize": "1.0MB",
   "themeDesc": "A blue keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/blue_icon.png",
   "downNum": "120000+",
   "star_num": 5.0,
   "priority": 0,
   "previewImgs": [
    "http://img.appserver.example/themes/blue_preview1.png",
    "http://img.appserver.example/themes/blue_preview2.png"
   ]
  },
  {
   "themeId": 101,
   "themeName": "Red Theme",
   "themePkgName": "com.ikeyboard.theme.red",
   "themeAuthName": "Hermes Studio",
   "themeSize": "2.1MB",
   "themeDesc": "A red keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/red_icon.png",
   "downNum": "110000+",
   "star_num": 4.75,
   "priority": 1,
   "previewImgs": [
    "http://img.appserver.example/themes/red_preview1.png",
    "http://img.appserver.example/themes/red_preview2.png"
   ]
  },
  {
   "themeId": 102,
   "themeName": "Green Theme",
   "themePkgName": "com.ikeyboard.theme.green",
   "themeAuthName": "Hermes Studio",
   "themeSize": "3.2MB",
   "themeDesc": "A green keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/green_icon.png",
   "downNum": "100000+",
   "star_num": 4.5,
   "priority": 2,
   "previewImgs": [
    "http://img.appserver.example/themes/green_preview1.png",
    "http://img.appserver.example/themes/green_preview2.png"
   ]
  },
  {
   "themeId": 103,
   "themeName": "Gold Theme",
   "themePkgName": "com.ikeyboard.theme.gold",
   "themeAuthName": "Hermes Studio",
   "themeSize": "1.3MB",
   "themeDesc": "A gold keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/gold_icon.png",
   "downNum": "90000+",
   "star_num": 4.25,
   "priority": 3,
   "previewImgs": [
    "http://img.appserver.example/themes/gold_preview1.png",
    "http://img.appserver.example/themes/gold_preview2.png"
   ]
  },
  {
   "themeId": 104,
   "themeName": "Night Theme",
   "themePkgName": "com.ikeyboard.theme.night",
   "themeAuthName": "Hermes Studio",
   "themeSize": "2.4MB",
   "themeDesc": "A night keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/night_icon.png",
   "downNum": "80000+",
   "star_num": 4.0,
   "priority": 4,
   "previewImgs": [
    "http://img.appserver.example/themes/night_preview1.png",
    "http://img.appserver.example/themes/night_preview2.png"
   ]
  },
  {
   "themeId": 105,
   "themeName": "Pink Theme",
   "themePkgName": "com.ikeyboard.theme.pink",
   "themeAuthName": "Hermes Studio",
   "themeSize": "3.5MB",
   "themeDesc": "A pink keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/pink_icon.png",
   "downNum": "70000+",
   "star_num": 3.75,
   "priority": 5,
   "previewImgs": [
    "http://img.appserver.example/themes/pink_preview1.png",
    "http://img.appserver.example/themes/pink_preview2.png"
   ]
  },
  {
   "themeId": 106,
   "themeName": "Ocean Theme",
   "themePkgName": "com.ikeyboard.theme.ocean",
   "themeAuthName": "Hermes Studio",
   "themeSize": "1.6MB",
   "themeDesc": "A ocean keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/ocean_icon.png",
   "downNum": "60000+",
   "star_num": 3.5,
   "priority": 6,
   "previewImgs": [
    "http://img.appserver.example/themes/ocean_preview1.png",
    "http://img.appserver.example/themes/ocean_preview2.png"
   ]
  },
  {
   "themeId": 107,
   "themeName": "Forest Theme",
   "themePkgName": "com.ikeyboard.theme.forest",
   "themeAuthName": "Hermes Studio",
   "themeSize": "2.7MB",
   "themeDesc": "A forest keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/forest_icon.png",
   "downNum": "50000+",
   "star_num": 3.25,
   "priority": 7,
   "previewImgs": [
    "http://img.appserver.example/themes/forest_preview1.png",
    "http://img.appserver.example/themes/forest_preview2.png"
   ]
  },
  {
   "themeId": 108,
   "themeName": "Candy Theme",
   "themePkgName": "com.ikeyboard.theme.candy",
   "themeAuthName": "Hermes Studio",
   "themeSize": "3.8MB",
   "themeDesc": "A candy keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/candy_icon.png",
   "downNum": "40000+",
   "star_num": 3.0,
   "priority": 8,
   "previewImgs": [
    "http://img.appserver.example/themes/candy_preview1.png",
    "http://img.appserver.example/themes/candy_preview2.png"
   ]
  },
  {
   "themeId": 109,
   "themeName": "Stone Theme",
   "themePkgName": "com.ikeyboard.theme.stone",
   "themeAuthName": "Hermes Studio",
   "themeSize": "1.9MB",
   "themeDesc": "A stone keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/stone_icon.png",
   "downNum": "30000+",
   "star_num": 2.75,
   "priority": 9,
   "previewImgs": [
    "http://img.appserver.example/themes/stone_preview1.png",
    "http://img.appserver.example/themes/stone_preview2.png"
   ]
  },
  {
   "themeId": 110,
   "themeName": "Mint Theme",
   "themePkgName": "com.ikeyboard.theme.mint",
   "themeAuthName": "Hermes Studio",
   "themeSize": "2.10MB",
   "themeDesc": "A mint keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/mint_icon.png",
   "downNum": "20000+",
   "star_num": 2.5,
   "priority": 10,
   "previewImgs": [
    "http://img.appserver.example/themes/mint_preview1.png",
    "http://img.appserver.example/themes/mint_preview2.png"
   ]
  },
  {
   "themeId": 111,
   "themeName": "Neon Theme",
   "themePkgName": "com.ikeyboard.theme.neon",
   "themeAuthName": "Hermes Studio",
   "themeSize": "3.11MB",
   "themeDesc": "A neon keyboard theme.",
   "themeIcon": "http://img.appserver.example/themes/neon_icon.png",
   "downNum": "10000+",
   "star_num": 2.25,
   "priority": 11,
   "previewImgs": [
    "http://img.appserver.example/themes/neon_preview1.png",
    "http://img.appserver.example/themes/neon_preview2.png"
   ]
  }
 ]
}