{
 "timeStamp": "1700000300",
 "data": [
  {
   "fontName": "Hand Write",
   "fontPkgName": "com.hermes.font.handwrite",
   "fontIcon": "http://img.appserver.example/fonts/handwrite.png"
  },
  {
   "fontName": "Comic",
   "fontPkgName": "com.hermes.font.comic",
   "fontIcon": "http://img.appserver.example/fonts/comic.png"
  },
  {
   "fontName": "Serif Classic",
   "fontPkgName": "com.hermes.font.serif",
   "fontIcon": "http://img.appserver.example/fonts/serif.png"
  },
  {
   "fontName": "Neon Glow",
   "fontPkgName": "com.hermes.font.neon",
   "fontIcon": "http://img.appserver.example/fonts/neon.png"
  },
  {
   "fontName": "Pixel",
   "fontPkgName": "com.hermes.font.pixel",
   "fontIcon": "http://img.appserver.example/fonts/pixel.png"
  }
 ]
}