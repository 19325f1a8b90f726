-- Content of the bundled database asset Nestle.sqlite.
-- The build makes the asset with: sqlite3 Nestle.sqlite < src/main/sql/Nestle.sql
-- Column order matters: the app reads columns by index, some tables with SELECT *.
PRAGMA user_version = 1;
BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('de_DE');

-- Menu modules; tab_legal keeps the highest rank.
CREATE TABLE tab (_id INTEGER PRIMARY KEY, rank INTEGER, name TEXT, locale TEXT, translatedName TEXT, isLocked INTEGER DEFAULT 0);
INSERT INTO tab(_id,rank,name,locale,translatedName,isLocked) VALUES
(1,0,'tab_calendar','de_DE','Kalender',0),
(2,1,'tab_due_date','de_DE','Geburtstermin',0),
(3,2,'tab_ovulation_calendar','de_DE','Eisprungkalender',0),
(4,3,'tab_checklist','de_DE','Checklisten',0),
(5,4,'tab_weight_tracker','de_DE','Gewicht',0),
(6,5,'tab_nutrition','de_DE','Ernährung',0),
(7,6,'tab_birth_announcement','de_DE','Geburtsanzeige',0),
(8,7,'tab_mood_sharing','de_DE','Stimmung teilen',0),
(9,8,'tab_first_name','de_DE','Vornamen',0),
(10,9,'tab_recipe_pregnancy','de_DE','Rezepte',0),
(11,10,'tab_contractions','de_DE','Wehen',0),
(12,11,'tab_videos','de_DE','Videos',0),
(13,12,'tab_stop_motion','de_DE','Bauchfotos',0),
(14,13,'tab_my_account','de_DE','Mein Konto',0),
(15,14,'tab_legal','de_DE','Rechtliches',0);

-- Advice of the week: two rows per week, mother first, then baby.
CREATE TABLE advice (_id INTEGER PRIMARY KEY, week INTEGER, text_top TEXT, text_bottom TEXT, detail TEXT, locale TEXT);
INSERT INTO advice(_id,week,text_top,text_bottom,detail,locale) VALUES
(1,1,'Woche 1: Mama','Der Zyklus beginnt','Die Schwangerschaft wird ab dem ersten Tag der letzten Periode gezählt.\nNimm schon jetzt Folsäure.','de_DE'),
(2,1,'Woche 1: Baby','Noch kein Baby','In dieser Woche reift eine Eizelle heran.','de_DE'),
(3,2,'Woche 2: Mama','Der Eisprung naht','Um die Zyklusmitte ist die Chance auf eine Befruchtung am größten.','de_DE'),
(4,2,'Woche 2: Baby','Eine Eizelle reift','Die Eizelle wartet auf den Eisprung.','de_DE'),
(5,3,'Woche 3: Mama','Noch merkst du nichts','Die Befruchtung ist geschehen. Verzichte ab jetzt auf Alkohol und Zigaretten.','de_DE'),
(6,3,'Woche 3: Baby','Die erste Zelle','Aus Ei- und Samenzelle entsteht eine Zelle, die sich teilt.','de_DE'),
(7,4,'Woche 4: Mama','Die Periode bleibt aus','Ein Schwangerschaftstest kann jetzt Gewissheit geben.','de_DE'),
(8,4,'Woche 4: Baby','Die Einnistung','Der kleine Keim nistet sich in der Gebärmutter ein.','de_DE'),
(9,5,'Woche 5: Mama','Müde und empfindlich','Müdigkeit und spannende Brüste sind normal.\nGönn dir viel Schlaf.','de_DE'),
(10,5,'Woche 5: Baby','So groß wie ein Mohnsamen','Gehirn und Rückenmark beginnen sich zu bilden.','de_DE'),
(11,6,'Woche 6: Mama','Morgenübelkeit','Kleine Mahlzeiten und ein Zwieback vor dem Aufstehen helfen oft.','de_DE'),
(12,6,'Woche 6: Baby','So groß wie eine Linse','Das kleine Herz beginnt zu schlagen.','de_DE'),
(13,7,'Woche 7: Mama','Ab zur Frauenärztin','Vereinbare einen ersten Termin bei deiner Frauenärztin oder deinem Frauenarzt.','de_DE'),
(14,7,'Woche 7: Baby','So groß wie eine Heidelbeere','Arme und Beine zeigen sich als kleine Knospen.','de_DE'),
(15,8,'Woche 8: Mama','Der Mutterpass','Beim ersten Termin bekommst du deinen Mutterpass. Trag ihn immer bei dir.','de_DE'),
(16,8,'Woche 8: Baby','So groß wie eine Himbeere','Finger und Zehen beginnen sich zu bilden.','de_DE'),
(17,9,'Woche 9: Mama','Viel trinken','Trink täglich etwa zwei Liter Wasser oder ungesüßten Tee.','de_DE'),
(18,9,'Woche 9: Baby','So groß wie eine Olive','Alle wichtigen Organe sind angelegt.','de_DE'),
(19,10,'Woche 10: Mama','Erster Ultraschall','Zwischen der 9. und 12. Woche siehst du dein Baby zum ersten Mal.','de_DE'),
(20,10,'Woche 10: Baby','So groß wie eine Erdbeere','Ab jetzt heißt dein Baby Fötus.','de_DE'),
(21,11,'Woche 11: Mama','Es wird leichter','Die Übelkeit lässt bei vielen Frauen jetzt nach.','de_DE'),
(22,11,'Woche 11: Baby','So groß wie eine Feige','Dein Baby bewegt sich schon, du spürst es aber noch nicht.','de_DE'),
(23,12,'Woche 12: Mama','Erstes Drittel geschafft','Das Risiko einer Fehlgeburt sinkt deutlich.\nViele erzählen es jetzt weiter.','de_DE'),
(24,12,'Woche 12: Baby','So groß wie eine Limette','Die ersten Reflexe sind da. Dein Baby kann schlucken.','de_DE'),
(25,13,'Woche 13: Mama','Neue Energie','Das zweite Drittel beginnt. Die meisten fühlen sich jetzt fitter.','de_DE'),
(26,13,'Woche 13: Baby','So groß wie ein Pfirsich','Die Fingerabdrücke entstehen.','de_DE'),
(27,14,'Woche 14: Mama','Der Bauch wächst','Bequeme Kleidung ohne engen Bund wird angenehmer.','de_DE'),
(28,14,'Woche 14: Baby','So groß wie eine Zitrone','Dein Baby kann schon Grimassen schneiden.','de_DE'),
(29,15,'Woche 15: Mama','Bewegung tut gut','Schwimmen, Spazieren und Yoga halten dich fit.','de_DE'),
(30,15,'Woche 15: Baby','So groß wie ein Apfel','Die Knochen werden fester.','de_DE'),
(31,16,'Woche 16: Mama','Erste Bewegungen','Vielleicht spürst du bald ein leichtes Flattern im Bauch.','de_DE'),
(32,16,'Woche 16: Baby','So groß wie eine Avocado','Dein Baby kann Licht wahrnehmen.','de_DE'),
(33,17,'Woche 17: Mama','Rücken entlasten','Flache Schuhe und gerades Sitzen schonen den Rücken.','de_DE'),
(34,17,'Woche 17: Baby','So groß wie eine Birne','Fettpolster beginnen sich zu bilden.','de_DE'),
(35,18,'Woche 18: Mama','Eisen und Jod','Fleisch, Hülsenfrüchte und Vollkorn liefern Eisen. Jod ist ebenfalls wichtig.','de_DE'),
(36,18,'Woche 18: Baby','So groß wie eine Paprika','Die Ohren sind fertig. Dein Baby hört deine Stimme.','de_DE'),
(37,19,'Woche 19: Mama','Zweiter Ultraschall','Zwischen der 19. und 22. Woche wird dein Baby genau angeschaut.','de_DE'),
(38,19,'Woche 19: Baby','So groß wie eine Mango','Eine Schutzschicht, die Käseschmiere, bedeckt die Haut.','de_DE'),
(39,20,'Woche 20: Mama','Halbzeit!','Die Hälfte ist geschafft. Zeit, eine Hebamme zu suchen.','de_DE'),
(40,20,'Woche 20: Baby','So groß wie eine Banane','Dein Baby ist etwa 25 cm lang.','de_DE'),
(41,21,'Woche 21: Mama','Wadenkrämpfe','Magnesium und Dehnen vor dem Schlafen können helfen.','de_DE'),
(42,21,'Woche 21: Baby','So groß wie eine Karotte','Dein Baby schläft und wacht im eigenen Rhythmus.','de_DE'),
(43,22,'Woche 22: Mama','Geburtsvorbereitung','Melde dich jetzt für einen Geburtsvorbereitungskurs an.','de_DE'),
(44,22,'Woche 22: Baby','So groß wie ein Maiskolben','Augenbrauen und Wimpern wachsen.','de_DE'),
(45,23,'Woche 23: Mama','Schlafen auf der Seite','Die Seitenlage mit einem Kissen zwischen den Knien ist bequem.','de_DE'),
(46,23,'Woche 23: Baby','So groß wie eine Grapefruit','Dein Baby hört Geräusche von draußen.','de_DE'),
(47,24,'Woche 24: Mama','Zuckertest','Zwischen der 24. und 28. Woche wird oft ein Zuckertest gemacht.','de_DE'),
(48,24,'Woche 24: Baby','So groß wie eine Honigmelone','Die Lunge bildet sich weiter aus.','de_DE'),
(49,25,'Woche 25: Mama','Sodbrennen','Iss lieber mehrere kleine Mahlzeiten und nicht zu spät am Abend.','de_DE'),
(50,25,'Woche 25: Baby','So groß wie ein Blumenkohl','Die Haut wird glatter.','de_DE'),
(51,26,'Woche 26: Mama','Füße hochlegen','Geschwollene Beine? Leg die Füße so oft wie möglich hoch.','de_DE'),
(52,26,'Woche 26: Baby','So groß wie ein Salatkopf','Dein Baby öffnet zum ersten Mal die Augen.','de_DE'),
(53,27,'Woche 27: Mama','Letztes Drittel','Das letzte Drittel beginnt. Nimm dir mehr Ruhe.','de_DE'),
(54,27,'Woche 27: Baby','So groß wie ein Brokkoli','Das Gehirn wächst sehr schnell.','de_DE'),
(55,28,'Woche 28: Mama','Vorsorge alle zwei Wochen','Ab jetzt finden die Untersuchungen alle zwei Wochen statt.','de_DE'),
(56,28,'Woche 28: Baby','So groß wie eine Aubergine','Dein Baby kann blinzeln und träumen.','de_DE'),
(57,29,'Woche 29: Mama','Übungswehen','Der Bauch wird ab und zu hart. Das ist meist harmlos.','de_DE'),
(58,29,'Woche 29: Baby','So groß wie ein Butternusskürbis','Die Muskeln werden kräftiger.','de_DE'),
(59,30,'Woche 30: Mama','Klinik auswählen','Schau dir Kreißsäle an und melde dich in deiner Klinik an.','de_DE'),
(60,30,'Woche 30: Baby','So groß wie ein Kohlkopf','Dein Baby wiegt etwa 1,3 kg.','de_DE'),
(61,31,'Woche 31: Mama','Kurzatmig','Das Baby drückt gegen das Zwerchfell. Lass es langsam angehen.','de_DE'),
(62,31,'Woche 31: Baby','So groß wie eine Kokosnuss','Die Fingernägel sind gewachsen.','de_DE'),
(63,32,'Woche 32: Mama','Kliniktasche packen','Pack jetzt deine Tasche für die Klinik. Die Checkliste hilft.','de_DE'),
(64,32,'Woche 32: Baby','So groß wie eine Ananas','Dein Baby übt das Atmen.','de_DE'),
(65,33,'Woche 33: Mama','Mutterschutz','Sechs Wochen vor dem Termin beginnt der Mutterschutz.','de_DE'),
(66,33,'Woche 33: Baby','So groß wie ein Sellerie','Die Knochen härten aus, nur der Schädel bleibt weich.','de_DE'),
(67,34,'Woche 34: Mama','Namen finden','Habt ihr schon einen Namen? Jetzt ist Zeit zum Stöbern.','de_DE'),
(68,34,'Woche 34: Baby','So groß wie eine Cantaloupe','Dein Baby dreht sich meist mit dem Kopf nach unten.','de_DE'),
(69,35,'Woche 35: Mama','Das Baby senkt sich','Atmen fällt leichter, dafür drückt es öfter auf die Blase.','de_DE'),
(70,35,'Woche 35: Baby','So groß wie eine Zuckermelone','Die Lunge ist fast fertig.','de_DE'),
(71,36,'Woche 36: Mama','Alles bereit?','Babybett, Autositz und Kleidung sollten jetzt bereitstehen.','de_DE'),
(72,36,'Woche 36: Baby','So groß wie ein Römersalat','Dein Baby wiegt etwa 2,6 kg.','de_DE'),
(73,37,'Woche 37: Mama','Bald ist es so weit','Dein Baby gilt ab jetzt als reif geboren.','de_DE'),
(74,37,'Woche 37: Baby','So groß wie ein Mangold','Dein Baby ist reif für die Geburt.','de_DE'),
(75,38,'Woche 38: Mama','Wehen erkennen','Regelmäßige Wehen alle fünf Minuten: ab in die Klinik.','de_DE'),
(76,38,'Woche 38: Baby','So groß wie ein Lauch','Das Baby sammelt noch Fettreserven.','de_DE'),
(77,39,'Woche 39: Mama','Geduld','Nur wenige Babys kommen genau am Termin. Genieße die Ruhe.','de_DE'),
(78,39,'Woche 39: Baby','So groß wie eine Wassermelone','Die Organe arbeiten selbstständig.','de_DE'),
(79,40,'Woche 40: Mama','Der Termin','Dein Geburtstermin ist da. Bald hältst du dein Baby im Arm!','de_DE'),
(80,40,'Woche 40: Baby','So groß wie ein Kürbis','Dein Baby ist etwa 50 cm groß und bereit für die Welt.','de_DE');

-- Video of the week: link is the name of a raw resource.
CREATE TABLE video (_id INTEGER PRIMARY KEY, week INTEGER, link TEXT);
INSERT INTO video(_id,week,link) VALUES
(1,1,'one'),
(2,2,'one'),
(3,3,'one'),
(4,4,'one'),
(5,5,'one'),
(6,6,'one'),
(7,7,'one'),
(8,8,'one'),
(9,9,'one'),
(10,10,'one'),
(11,11,'one'),
(12,12,'one'),
(13,13,'one'),
(14,14,'one'),
(15,15,'one'),
(16,16,'one'),
(17,17,'one'),
(18,18,'one'),
(19,19,'one'),
(20,20,'one'),
(21,21,'one'),
(22,22,'one'),
(23,23,'one'),
(24,24,'one'),
(25,25,'one'),
(26,26,'one'),
(27,27,'one'),
(28,28,'one'),
(29,29,'one'),
(30,30,'one'),
(31,31,'one'),
(32,32,'one'),
(33,33,'one'),
(34,34,'one'),
(35,35,'one'),
(36,36,'one'),
(37,37,'one'),
(38,38,'one'),
(39,39,'one'),
(40,40,'one');

-- Checklists: onglet 'me' or 'baby'; name is the illustration drawable. Id 9 is the custom list.
CREATE TABLE checklist (_id INTEGER PRIMARY KEY, value TEXT, locale TEXT, onglet TEXT, name TEXT);
INSERT INTO checklist(_id,value,locale,onglet,name) VALUES
(1,'Mutterschaftspapiere','de_DE','me','illu_mum_papers'),
(2,'Für den Kreißsaal','de_DE','me','illu_mum_labour_room'),
(3,'Meine Kliniktasche','de_DE','me','illu_mum_suitcase'),
(4,'Geburtsanmeldung','de_DE','me','illu_baby_birth_registration'),
(5,'Babys Kliniktasche','de_DE','baby','illu_baby_suitcase'),
(6,'Ausstattung zu Hause','de_DE','baby','illu_baby_home_equipment'),
(7,'Pflege','de_DE','baby','illu_baby_toilet'),
(8,'Stillen','de_DE','baby','illu_mum_feeding');
CREATE TABLE checkboxItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, locale TEXT, checklistId INTEGER, crossed INTEGER DEFAULT 0);
INSERT INTO checkboxItem(value,locale,checklistId,crossed) VALUES
('Mutterpass','de_DE',1,0),
('Versichertenkarte','de_DE',1,0),
('Personalausweis','de_DE',1,0),
('Antrag auf Mutterschaftsgeld','de_DE',1,0),
('Bequemes Nachthemd','de_DE',2,0),
('Warme Socken','de_DE',2,0),
('Lippenpflege','de_DE',2,0),
('Getränke und Snacks','de_DE',2,0),
('Still-BH','de_DE',3,0),
('Bademantel','de_DE',3,0),
('Hausschuhe','de_DE',3,0),
('Waschzeug','de_DE',3,0),
('Ladekabel','de_DE',3,0),
('Stillkissen','de_DE',8,0),
('Stilleinlagen','de_DE',8,0),
('Brustwarzensalbe','de_DE',8,0),
('Bodys','de_DE',5,0),
('Strampler','de_DE',5,0),
('Mütze','de_DE',5,0),
('Babydecke','de_DE',5,0),
('Autositz','de_DE',5,0),
('Babybett','de_DE',6,0),
('Wickeltisch','de_DE',6,0),
('Kinderwagen','de_DE',6,0),
('Babyphone','de_DE',6,0),
('Windeln','de_DE',7,0),
('Feuchttücher','de_DE',7,0),
('Badethermometer','de_DE',7,0),
('Wundschutzcreme','de_DE',7,0),
('Geburtsbescheinigung der Klinik','de_DE',4,0),
('Geburtsurkunden der Eltern','de_DE',4,0),
('Personalausweise','de_DE',4,0),
('Heiratsurkunde','de_DE',4,0);

-- First names: gender 0 girl, 1 boy; date is the name day.
CREATE TABLE firstName (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, origin TEXT, meaning TEXT, history TEXT, caracteristic TEXT, alternative TEXT, gender INTEGER DEFAULT 0, isFavorite INTEGER DEFAULT 0, isCustom INTEGER DEFAULT 0);
INSERT INTO firstName(name,date,origin,meaning,history,caracteristic,alternative,gender,isFavorite,isCustom) VALUES
('Anna','26. Juli','Hebräisch','die Begnadete','Nach der heiligen Anna, der Mutter Marias.','Herzlich und verlässlich.','Anne, Anni, Annika',0,0,0),
('Clara','11. August','Lateinisch','die Helle, die Berühmte','Bekannt durch Klara von Assisi.','Klar und offen.','Klara, Claire',0,0,0),
('Emilia','','Lateinisch','die Eifrige','Von einem römischen Familiennamen.','Fleißig und fröhlich.','Emily, Emilie',0,0,0),
('Emma','19. April','Germanisch','die Große, die Ganze','Seit Jahren einer der beliebtesten Namen.','Warmherzig.','Emmi, Ema',0,0,0),
('Frieda','','Germanisch','die Friedliche','Kurzform von Namen mit Fried-.','Ruhig und ausgeglichen.','Frida, Friederike',0,0,0),
('Hannah','','Hebräisch','die Anmutige','Eine Frau dieses Namens kommt in der Bibel vor.','Sanft und klug.','Hanna, Hanne',0,0,0),
('Ida','4. September','Germanisch','die Arbeitsame','Ein alter Name, der wieder beliebt ist.','Tatkräftig.','Idda',0,0,0),
('Jördis','','Nordisch','Göttin des Schwertes','Aus dem Norden Europas zu uns gekommen.','Mutig.','Hjördis, Jördes',0,0,0),
('Lea','22. März','Hebräisch','die Sanfte','Lea ist eine Frau aus dem Alten Testament.','Geduldig.','Leah, Lia',0,0,0),
('Lena','18. August','Griechisch','die Leuchtende','Kurzform von Helena oder Magdalena.','Strahlend.','Helena, Leni',0,0,0),
('Marie','12. September','Hebräisch','die Geliebte','Französische Form von Maria.','Liebevoll.','Maria, Mia, Mareike',0,0,0),
('Mia','','Hebräisch','die Geliebte','Kurzform von Maria.','Lebhaft.','Maria, Mila',0,0,0),
('Sophie','15. Mai','Griechisch','die Weisheit','Nach der heiligen Sophia.','Nachdenklich.','Sofia, Sophia',0,0,0),
('Thea','','Griechisch','die Göttliche','Kurzform von Dorothea oder Theodora.','Fantasievoll.','Dorothea, Tea',0,0,0),
('Zoë','','Griechisch','das Leben','Schon in der Antike gebräuchlich.','Voller Lebensfreude.','Zoe, Zoey',0,0,0),
('Ben','','Hebräisch','der Sohn','Kurzform von Benjamin.','Freundlich.','Benjamin, Benno',1,0,0),
('Elias','20. Juli','Hebräisch','mein Gott ist der Herr','Nach dem Propheten Elija.','Entschlossen.','Elia, Ilias',1,0,0),
('Felix','14. Januar','Lateinisch','der Glückliche','Ein alter römischer Beiname.','Fröhlich.','Felice',1,0,0),
('Finn','','Nordisch','der Blonde','Aus Irland und Skandinavien.','Abenteuerlustig.','Fynn, Finnian',1,0,0),
('Jonas','21. September','Hebräisch','die Taube','Nach dem Propheten Jona.','Friedlich.','Jona, Jonah',1,0,0),
('Jörg','23. April','Griechisch','der Landmann','Deutsche Form von Georg.','Bodenständig.','Georg, Jürgen',1,0,0),
('Jürgen','23. April','Griechisch','der Landmann','Norddeutsche Form von Georg.','Zuverlässig.','Georg, Jörg',1,0,0),
('Leon','10. November','Griechisch','der Löwe','Nach Papst Leo dem Großen.','Stark und mutig.','Leo, Léon',1,0,0),
('Lukas','18. Oktober','Lateinisch','der aus Lukanien','Nach dem Evangelisten Lukas.','Hilfsbereit.','Luca, Lucas',1,0,0),
('Noah','','Hebräisch','der Ruhe Bringende','Noah baute die Arche.','Ruhig.','Noa',1,0,0),
('Paul','29. Juni','Lateinisch','der Kleine','Nach dem Apostel Paulus.','Bescheiden.','Paulus, Pablo',1,0,0),
('Sören','','Dänisch','der Strenge','Dänische Form von Severin.','Ernsthaft.','Søren, Severin',1,0,0),
('Theo','9. November','Griechisch','Geschenk Gottes','Kurzform von Theodor.','Gutmütig.','Theodor, Teo',1,0,0);

-- Recipes: recipeType 0 starter, 1 main dish, 2 dessert; ingredients one per line.
CREATE TABLE ingredients (_id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO ingredients(_id,name) VALUES
(1,'Apfel'),
(2,'Banane'),
(3,'Beeren'),
(4,'Haferflocken'),
(5,'Joghurt'),
(6,'Karotten'),
(7,'Kartoffeln'),
(8,'Lachs'),
(9,'Linsen'),
(10,'Spinat'),
(11,'Tomaten'),
(12,'Vollkornnudeln'),
(13,'Zucchini'),
(14,'Zwiebeln');
CREATE TABLE recipes (_id INTEGER PRIMARY KEY, recipeId INTEGER, recipeType INTEGER, title TEXT, steps TEXT, photoName TEXT, personsNumber INTEGER, ingredients TEXT, recipeUrl TEXT, photoUrl TEXT, isFavorite INTEGER DEFAULT 0, language TEXT);
INSERT INTO recipes(_id,recipeId,recipeType,title,steps,photoName,personsNumber,ingredients,recipeUrl,photoUrl,isFavorite,language) VALUES
(1,1,0,'Karottensuppe',replace('Gemüse schälen und würfeln.|Mit Wasser 20 Minuten kochen.|Pürieren und abschmecken.','|',char(10)),'placeholder_recipy',4,replace('500 g Karotten|2 Kartoffeln|1 Zwiebel|1 l Gemüsebrühe','|',char(10)),'https://recipes.example/rezept/1','https://recipes.example/1.jpg',0,'de'),
(2,2,0,'Linsensalat',replace('Linsen 20 Minuten garen und abkühlen lassen.|Tomaten würfeln.|Alles mit Essig und Öl mischen.','|',char(10)),'placeholder_recipy',2,replace('150 g Linsen|2 Tomaten|1 Zwiebel|2 EL Öl|1 EL Essig','|',char(10)),'https://recipes.example/rezept/2','https://recipes.example/2.jpg',0,'de'),
(3,3,1,'Lachs mit Spinat',replace('Kartoffeln kochen.|Lachs durchgaren.|Spinat kurz dünsten und alles anrichten.','|',char(10)),'placeholder_recipy',2,replace('2 Lachsfilets|300 g Spinat|400 g Kartoffeln|1 Zwiebel','|',char(10)),'https://recipes.example/rezept/3','https://recipes.example/3.jpg',0,'de'),
(4,4,1,'Vollkornnudeln mit Gemüse',replace('Nudeln kochen.|Zucchini und Tomaten anbraten.|Mit den Nudeln mischen.','|',char(10)),'placeholder_recipy',4,replace('400 g Vollkornnudeln|1 Zucchini|4 Tomaten|1 Zwiebel','|',char(10)),'https://recipes.example/rezept/4','https://recipes.example/4.jpg',0,'de'),
(5,5,2,'Joghurt mit Beeren',replace('Joghurt in Schalen füllen.|Beeren und Haferflocken darüber geben.','|',char(10)),'placeholder_recipy',2,replace('300 g Joghurt|150 g Beeren|2 EL Haferflocken','|',char(10)),'https://recipes.example/rezept/5','https://recipes.example/5.jpg',0,'de'),
(6,6,2,'Apfel-Bananen-Crumble',replace('Obst schneiden und in eine Form geben.|Haferflocken darüber streuen.|20 Minuten backen.','|',char(10)),'placeholder_recipy',4,replace('2 Äpfel|2 Bananen|100 g Haferflocken|2 EL Butter','|',char(10)),'https://recipes.example/rezept/6','https://recipes.example/6.jpg',0,'de');
CREATE TABLE RecipeByIngredient (idRecipe INTEGER, idIngredient INTEGER);
INSERT INTO RecipeByIngredient(idRecipe,idIngredient) VALUES
(1,6),
(1,7),
(1,14),
(2,9),
(2,11),
(2,14),
(3,8),
(3,10),
(3,7),
(3,14),
(4,12),
(4,13),
(4,11),
(4,14),
(5,5),
(5,3),
(5,4),
(6,1),
(6,2),
(6,4);

-- Pregnancy videos by section; drawableName names the thumbnail drawable.
CREATE TABLE pregnancy_videos_section (_id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO pregnancy_videos_section(_id,name) VALUES
(1,'Ernährung'),
(2,'Bewegung'),
(3,'Geburt');
CREATE TABLE pregnancy_videos (_id INTEGER PRIMARY KEY, title TEXT, description TEXT, url TEXT, section_id INTEGER, drawableName TEXT, tag INTEGER);
INSERT INTO pregnancy_videos(_id,title,description,url,section_id,drawableName,tag) VALUES
(1,'Gesund essen','Was dir und deinem Baby gut tut.','https://videos.example/1',1,'video_1',1),
(2,'Sanftes Training','Übungen für die Schwangerschaft.','https://videos.example/2',2,'video_2',2),
(3,'Die Geburt','Was im Kreißsaal passiert.','https://videos.example/3',3,'video_3',3);

-- Tables the user fills; they start empty.
CREATE TABLE weightPoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, weight REAL, date INTEGER, month INTEGER, week INTEGER);
CREATE TABLE contraction (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, duration INTEGER, frequency INTEGER, intencity INTEGER);
CREATE TABLE pictures (url TEXT, date TEXT);
CREATE TABLE stop_motion_pic (url TEXT, date TEXT);
CREATE TABLE birthCard (_id TEXT PRIMARY KEY, isTwoCards INTEGER, background TEXT, centralTextLeft TEXT, centralTextRight TEXT, goodies TEXT, pictureUrl TEXT, screenshotKey TEXT, timestamp TEXT, type TEXT, "index" INTEGER);

COMMIT;
